// Stand-in for the panel host: bean capabilities, named only as the return type of DataBean.getCapabilities().
package com.ibm.ui.framework;

public class Capabilities {
}
