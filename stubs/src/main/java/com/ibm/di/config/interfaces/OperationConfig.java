// Stand-in for the integration server API: an exposed operation of an assembly line.
package com.ibm.di.config.interfaces;

public interface OperationConfig extends BaseConfiguration {
    /** Input (true) or output schema, empty when none. */
    SchemaConfig getSchema(boolean input);
    /** Input (true) or output attribute map, empty when none. */
    ContainerConfig getAttributeMap(boolean input);
}
