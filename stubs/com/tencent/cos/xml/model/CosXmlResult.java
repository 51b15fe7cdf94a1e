// Stand-in for the Tencent COS SDK: the result of a request, with the object's URL.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
