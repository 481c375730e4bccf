// Stand-in for the integration server API: a connector's configuration.
package com.ibm.di.config.interfaces;

public interface ConnectorConfig extends BaseConfiguration {
    String getMode();
    String getState();
    String getInheritsFromRef();
    /** Null when the connector has no parser. */
    ParserConfig getParserConfig();
}
