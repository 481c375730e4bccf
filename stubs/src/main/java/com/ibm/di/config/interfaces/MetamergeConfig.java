// Stand-in for the integration server API: a whole configuration.
package com.ibm.di.config.interfaces;

public interface MetamergeConfig extends BaseConfiguration {
    /** The line of that name, or null. */
    AssemblyLineConfig getAssemblyLine(String name);
    /** Null when the configuration has none. */
    SolutionInterface getSolutionInterface();
}
