package com.amap.api.services.cloud;

public class CloudItemDetail {
}
