// Stand-in for the integration server API: an item of a schema.
package com.ibm.di.config.interfaces;

public interface SchemaItemConfig extends BaseConfiguration {
    String getAttributeName();
}
