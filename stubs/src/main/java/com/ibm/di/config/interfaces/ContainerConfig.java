// Stand-in for the integration server API: an ordered list of child nodes.
package com.ibm.di.config.interfaces;

import java.util.List;

public interface ContainerConfig extends BaseConfiguration {
    int size();
    BaseConfiguration getConfig(int i);
    List getChildNames();
    /** For attribute maps: the mapped attribute names. */
    List getAttributeNames();
}
