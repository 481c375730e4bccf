// Stand-in for the panel host: decides a wizard's page order (pages are numbered from 0).
package com.ibm.ui.framework;

public interface StateMachine {
    int getNextGroup(int group);
}
