// Stand-in for the feedback SDK's ways of telling about a new reply.
package com.feedback;

public enum NotificationType
{
  AlertDialog
}
