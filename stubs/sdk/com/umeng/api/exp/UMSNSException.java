// Stand-in for the sharing SDK's exception: why a share failed.
package com.umeng.api.exp;

public class UMSNSException extends Exception
{
  public UMSNSException(String message)
  {
    super(message);
  }
}
