/*
 * Checks that FolderContainer operations given a target name reach folders and tasks nested below
 * the root. Also checks that MgmtComponents finds components regardless of case, finds tasks by
 * name, and returns null once its list is destroyed.
 */
package com.ibm.di.console.Container;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.di.console.MgmtComponent.MgmtComponent;
import com.ibm.di.console.MgmtComponent.MgmtComponentTask;
import com.ibm.di.console.MgmtComponent.MgmtComponents;
import org.junit.jupiter.api.Test;

class ContainerTest {
    @Test
    void folderOperationsReachNestedContainers() {
        FolderContainer root = new FolderContainer("root", ""), a = new FolderContainer("a", ""), b = new FolderContainer("b", "");
        TaskContainer t = new TaskContainer("t", "");
        root.addContainer(a);
        a.addContainer(b);
        // t lands inside b, two levels down, by way of a.
        assertTrue(root.addContainer(t, "b"));
        // A task cannot take a child, and an unknown target name also gives false.
        assertFalse(root.addContainer(new TaskContainer("u", ""), "t"));
        assertFalse(root.addContainer(new TaskContainer("u", ""), "none"));
        assertSame(b, root.getFolderContainer("b"));
        assertTrue(root.isInContainerList("t"));
        // Only the named folder changes; root and a stay open, so containers start opened.
        root.setOpened(false, "b");
        assertTrue(root.isOpened() && a.isOpened() && !b.isOpened());
        root.setEnabled(false, "t");
        assertTrue(!t.isEnabled() && b.isEnabled());
    }

    @Test
    void componentLookups() {
        MgmtComponents all = new MgmtComponents();
        MgmtComponent c = new MgmtComponent("servers");
        c.addTask(new MgmtComponentTask("add"));
        all.addComponent(c);
        assertSame(c, all.getComponent("SERVERS"));
        assertSame(c.getTask("add"), all.getComponentTask("add"));
        assertSame(c.getTask("add"), all.getComponentTask("Servers", "add"));
        // An unknown component gives null even though a task named add exists in another
        // component.
        assertNull(all.getComponentTask("logs", "add"));
        all.destroyComponentList();
        assertNull(all.getComponentTask("add"));
    }
}
