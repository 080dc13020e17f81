/*
 * The states a store flow reports back to its caller, such as APPLIED or FAILED.
 */
package indi.shinado.piping.bridge

interface IConfigBridge {

    enum class Status {
        NONE, LOADING, LOADED, WATCHED, REWARDED, APPLIED, PURCHASED, FAILED, CAMPAIGN_DISPLAYED, AD_DISABLED, AD_NOT_DISPLAYED
    }
}
