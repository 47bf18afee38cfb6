/*
 * Wraps one private SharedPreferences file, opened once in the constructor, with typed read and
 * write helpers and a use counter built on them. Each write opens an editor, stores one value and
 * commits it synchronously before returning true. Doubles have no native slot, so they are stored
 * as the 64 bits of a long.
 */
package com.melrizo.countdown

import android.content.Context
import android.content.SharedPreferences

class clsSharedPreferences {
    val pcntContext: Context

    private var cntContext: Context

    private val strPreferences: String = "LA-Preferences"
    private var sprSetting: SharedPreferences

    private val strUsetTime: String = "LA-UseTime"

    constructor(pcntContext: Context) {
        this.pcntContext = pcntContext
        cntContext = pcntContext
        // MODE_PRIVATE limits the file to this app, and every instance that opens the same name
        // sees the same stored values.
        sprSetting = cntContext.getSharedPreferences(strPreferences, Context.MODE_PRIVATE)
    }

    public fun fncWriteBoolean(pstrName: String, pblnValue: Boolean): Boolean {
        var ed: SharedPreferences.Editor = sprSetting.edit()
        ed.putBoolean(pstrName, pblnValue)
        // commit writes to disk on the calling thread before returning.
        ed.commit()
        return true
    }

    public fun fncWriteString(pstrName: String, pstrValue: String): Boolean {
        var ed: SharedPreferences.Editor = sprSetting.edit()
        ed.putString(pstrName, pstrValue)
        ed.commit()
        return true
    }

    public fun fncWriteInt(pstrName: String, pintValue: Int): Boolean {
        var ed: SharedPreferences.Editor = sprSetting.edit()
        ed.putInt(pstrName, pintValue)
        ed.commit()
        return true
    }

    public fun fncWriteLong(pstrName: String, plngValue: Long): Boolean {
        var ed: SharedPreferences.Editor = sprSetting.edit()
        ed.putLong(pstrName, plngValue)
        ed.commit()
        return true
    }

    public fun fncWriteDouble(pstrName: String, pdblValue: Double): Boolean {
        var ed: SharedPreferences.Editor = sprSetting.edit()
        // Stores the IEEE bit pattern, so 1.0 becomes 4607182418800017408 and reads back exactly
        // through fncReadDouble.
        ed.putLong(pstrName, java.lang.Double.doubleToRawLongBits(pdblValue))
        ed.commit()
        return true
    }

    public fun fncReadBoolean(pstrName: String, pblnDefaultValue: Boolean): Boolean {
        return sprSetting.getBoolean(pstrName, pblnDefaultValue)
    }

    public fun fncReadString(pstrName: String, pstrDefaultValue: String): String? {
        return sprSetting.getString(pstrName, pstrDefaultValue)
    }

    public fun fncReadInt(pstrName: String, pintDefaultValue: Int): Int {
        return sprSetting.getInt(pstrName, pintDefaultValue)
    }

    public fun fncReadLong(pstrName: String, plngDefaultValue: Long): Long {
        return sprSetting.getLong(pstrName, plngDefaultValue)
    }

    public fun fncReadDouble(pstrName: String, pdblDefaultValue: Double): Double {
        // The default is turned into bits first, so a missing key returns the given default
        // unchanged.
        return java.lang.Double.longBitsToDouble(sprSetting.getLong(pstrName, java.lang.Double.doubleToLongBits(pdblDefaultValue)))
    }

    /**
     * Reads the counter with a default of 0, adds one, saves it and returns it, so the first call
     * ever returns 1.
     */
    public fun fncAumentUseTime() : Int {
        var intAux      : Int   = fncReadInt(strUsetTime,0)
        intAux += 1
        fncWriteInt(strUsetTime,intAux)
        return intAux
    }

}
