package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated;

/**
 * interface FileHandlerServerDataType.
 * <p> <i> Generated </i>
 */
public interface FileHandlerServerDataType {


  //-----------------------------------------
  // FileNamePrefix - property

  /**
   * Gets the value of FileNamePrefix property.
   */
  public String getFileNamePrefix();

  /**
   * Sets the value of FileNamePrefix property.
   */
  public void setFileNamePrefix(String value);

  //-----------------------------------------
  // FileExtension - property

  /**
   * Gets the value of FileExtension property.
   */
  public String getFileExtension();

  /**
   * Sets the value of FileExtension property.
   */
  public void setFileExtension(String value);

  //-----------------------------------------
  // InputFileName - property

  /**
   * Gets the value of InputFileName property.
   */
  public String getInputFileName();

  /**
   * Sets the value of InputFileName property.
   */
  public void setInputFileName(String value);
}
