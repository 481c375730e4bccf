// Stand-in for the integration server API: an assembly line's configuration.
package com.ibm.di.config.interfaces;

public interface AssemblyLineConfig extends BaseConfiguration {
    String getUserComment();
    int getConnectorCount();
    ConnectorConfig getConnector(int i);
    ContainerConfig getOperations();
    /** The named exposed operation, or null. */
    OperationConfig getOperation(String name);
    /** Null when the line publishes none. */
    SchemaConfig getPublishedInitParams();
}
