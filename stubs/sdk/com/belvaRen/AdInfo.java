// Stand-in for the offers SDK's ad record: the ad's id and the url its report goes to.
package com.belvaRen;

class AdInfo
{
  private final String adId;
  private final String reportUrl;

  AdInfo(String adId, String reportUrl)
  {
    this.adId = adId;
    this.reportUrl = reportUrl;
  }

  String getAdId()
  {
    return adId;
  }

  String getReportUrl()
  {
    return reportUrl;
  }
}
