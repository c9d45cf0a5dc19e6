// Stand-in for the offers SDK's shared state: an install report without a definite result is
// retried once per process.
package com.belvaRen;

class AdState
{
  static boolean installReportPending = true;
}
