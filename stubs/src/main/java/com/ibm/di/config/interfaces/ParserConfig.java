// Stand-in for the integration server API: a parser's configuration.
package com.ibm.di.config.interfaces;

public interface ParserConfig extends BaseConfiguration {
    String getInheritsFromRef();
}
