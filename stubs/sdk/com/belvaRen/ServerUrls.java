// Stand-in for the offers SDK's server addresses. The hosts are placeholders: no ad server
// answers here.
package com.belvaRen;

class ServerUrls
{
  static final String BASE_URL = "http://ads.sample-host.example/";
  static final String serviceUrl = "http://service.sample-host.example/";
  static final String adServiceUrl = "http://ad-service.sample-host.example/";
}
