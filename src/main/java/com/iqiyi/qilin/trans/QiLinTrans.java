/*
 * Holds the InitCallback interface, which declares no methods of its own.
 */
package com.iqiyi.qilin.trans;

public class QiLinTrans {

    public interface InitCallback {
    }
}
