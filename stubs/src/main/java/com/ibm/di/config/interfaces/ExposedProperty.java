// Stand-in for the integration server API: a property the solution exposes.
package com.ibm.di.config.interfaces;

public interface ExposedProperty extends BaseConfiguration {
    String getStoreName();
    String getPropertyName();
}
