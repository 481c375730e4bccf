package com.ibm.di.amc.configadm;

/**
 * Holds one connector's report values, filled by ConfigViewReportManager and read by
 * ConnectorInfoBean. Both flags default to false, and passive only matters when enabled is false.
 * The string fields stay null until set; the report fills unreadable values with "-".
 */
public class ConnectorInfoHolder {
    private String m_ConnectorName;

    private boolean bIsEnabled;

    private boolean bIsPassive = false;

    private String m_Template;

    private String m_Mode;

    private String m_ParserType;

    /**
     * @return Returns the bIsEnabled.
     */
    public boolean isEnabled() {
        return bIsEnabled;
    }

    /**
     * @return Returns the bIsPassive.
     */
    public boolean isPassive() {
        return bIsPassive;
    }

    /**
     * @return Returns the connectorName.
     */
    public String getConnectorName() {
        return m_ConnectorName;
    }

    /**
     * @return Returns the mode.
     */
    public String getMode() {
        return m_Mode;
    }

    /**
     * @return Returns the parserType.
     */
    public String getParserType() {
        return m_ParserType;
    }

    /**
     * @return Returns the template.
     */
    public String getTemplate() {

        return m_Template;
    }

    /**
     * @param isEnabled The bIsEnabled to set.
     */
    public void setEnabled(boolean isEnabled) {
        this.bIsEnabled = isEnabled;
    }

    /**
     * @param connectorName The connectorName to set.
     */
    public void setConnectorName(String connectorName) {
        m_ConnectorName = connectorName;
    }

    /**
     * @param mode The mode to set.
     */
    public void setMode(String mode) {
        m_Mode = mode;
    }

    /**
     * @param parserType The parserType to set.
     */
    public void setParserType(String parserType) {
        m_ParserType = parserType;
    }

    /**
     * @param template The template to set.
     */
    public void setTemplate(String template) {
        m_Template = template;
    }

    /**
     * @param b The bIsPassive to set.
     */
    public void setPassive(boolean b) {
        bIsPassive = b;

    }
}
