// Stand-in for the panel host: a type beans name in their signatures; the console's tables neither filter, sort nor search.
package com.ibm.ui.framework;

public class TableSearchDescriptor {
}
