// Stand-in for the offers SDK's points notifier: AppConnect answers a points request through it,
// with the total or with the reason it failed.
package com.belvaRen;

public interface UpdatePointsNotifier
{
  void getUpdatePoints(int total);

  void getUpdatePointsFailed(String error);
}
