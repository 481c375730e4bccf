// Stand-in for the application server's user registry: a search result.
package com.ibm.websphere.security;

import java.util.List;

public class Result {
    private final List<String> list;

    public Result(List<String> list) {
        this.list = list;
    }

    public List<String> getList() {
        return list;
    }
}
