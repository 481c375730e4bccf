// Stand-in for the integration server API: what a configuration exposes as a solution.
package com.ibm.di.config.interfaces;

public interface SolutionInterface extends BaseConfiguration {
    String getInstanceID();
    ContainerConfig getExposedAssemblyLines();
    /** ExposedProperty nodes. */
    ContainerConfig getExposedProperties();
    String getHealthAssemblyLine();
    int getHealthPollInterval();
}
