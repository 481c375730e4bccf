// Stand-in for the sign-in registries: reads the users file named by the system property
// stubs.users.file (properties format, "user = role or group, role or group, ..."), serves as the
// user registry and as the JNDI initial context factory (java.naming.factory.initial) that hands
// it out under the name "UserRegistry".
package stubs.security;

import com.ibm.websphere.security.CustomRegistryException;
import com.ibm.websphere.security.EntryNotFoundException;
import com.ibm.websphere.security.Result;
import com.ibm.websphere.security.UserRegistry;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

public class UsersFile implements InitialContextFactory, UserRegistry {
    /** User name -> roles and groups, read afresh on every call. */
    public static Map<String, List<String>> read() throws IOException {
        String file = System.getProperty("stubs.users.file");
        if (file == null) {
            throw new IOException("system property stubs.users.file is not set");
        }
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(Paths.get(file))) {
            p.load(r);
        }
        Map<String, List<String>> users = new TreeMap<>();
        for (String user : p.stringPropertyNames()) {
            List<String> roles = new ArrayList<>();
            for (String s : p.getProperty(user).split(",")) {
                if (!s.trim().isEmpty()) {
                    roles.add(s.trim());
                }
            }
            users.put(user, roles);
        }
        return users;
    }

    /** A context that knows only the name "UserRegistry". */
    public Context getInitialContext(Hashtable<?, ?> env) {
        return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Context.class},
                (proxy, m, a) -> {
                    if (m.getName().equals("close")) {
                        return null;
                    }
                    if (m.getName().equals("lookup") && "UserRegistry".equals(String.valueOf(a[0]))) {
                        return new UsersFile();
                    }
                    // Every call but close and a lookup of UserRegistry ends here, so even
                    // getEnvironment throws NameNotFoundException, where a JNDI context answers it
                    // with its environment.
                    throw new NameNotFoundException(m.getName() + " " + (a == null ? "" : a[0]));
                });
    }

    public Result getUsers(String pattern, int limit) throws CustomRegistryException {
        Pattern re = Pattern.compile(Arrays.stream(pattern.split("\\*", -1)).map(Pattern::quote)
                .collect(Collectors.joining(".*")));
        return new Result(registry().keySet().stream().filter(u -> re.matcher(u).matches())
                .limit(limit > 0 ? limit : Long.MAX_VALUE).collect(Collectors.toList()));
    }

    public List<String> getGroupsForUser(String userName) throws EntryNotFoundException, CustomRegistryException {
        List<String> groups = registry().get(userName);
        if (groups == null) {
            throw new EntryNotFoundException(userName);
        }
        return groups;
    }

    private static Map<String, List<String>> registry() throws CustomRegistryException {
        try {
            return read();
        } catch (IOException e) {
            throw new CustomRegistryException(e.getMessage(), e);
        }
    }
}
