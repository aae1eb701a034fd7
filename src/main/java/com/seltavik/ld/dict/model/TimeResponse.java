package com.seltavik.ld.dict.model;

/**
 * Response body of DictService.fetchSource; no field of it is read.
 */
public class TimeResponse {
}
