// Stand-in for Batch's offers and push SDK (com.batch.android.CodeErrorInfo).
package com.batch.android;

public class CodeErrorInfo {
}
