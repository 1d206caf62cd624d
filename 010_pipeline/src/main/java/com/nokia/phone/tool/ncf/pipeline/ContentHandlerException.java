package com.nokia.phone.tool.ncf.pipeline;

/**
 * This class defines an exception to be thrown from the content handlers.
 */
public class ContentHandlerException extends Exception {

  public static int errorCount;
  
  /**
   * @param errorString
   */
  public ContentHandlerException(String errorString) {
    super(errorString);
  }

} // ContentHandlerException
