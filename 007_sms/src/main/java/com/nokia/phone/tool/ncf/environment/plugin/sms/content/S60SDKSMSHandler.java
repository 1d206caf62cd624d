package com.nokia.phone.tool.ncf.environment.plugin.sms.content;

/**
 * SMS content handler of the S60 SDKs before 2.0, read and written with
 * S80SymbianConverter (S60SDK2Converter is the 2.0 format).
 */
public class S60SDKSMSHandler extends S80SymbianSMSHandler {
}
