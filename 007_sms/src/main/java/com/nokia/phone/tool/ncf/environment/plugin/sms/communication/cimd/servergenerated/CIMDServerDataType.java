/*
 * Declares get/set pairs for the SMSC host, the SMSC port, a user id and a password, each held as
 * a String.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated;

public interface CIMDServerDataType {

    String getSMSCHost();

    void setSMSCHost(String value);

    String getSMSCPort();

    void setSMSCPort(String value);

    String getUserId();

    void setUserId(String value);

    String getPassword();

    void setPassword(String value);

}
