// Stand-in for the integration server API: a schema: items by name.
package com.ibm.di.config.interfaces;

import java.util.List;

public interface SchemaConfig extends BaseConfiguration {
    List getItemNames();
    SchemaItemConfig getItem(Object name);
}
