// Stand-in for the integration server API: a node of a configuration.
package com.ibm.di.config.interfaces;

public interface BaseConfiguration {
    String getName();
    String getShortName();
    boolean getEnabled();
}
