/*
 * Holds app-wide constant flags and one mutable string in a companion object.
 */
package com.melrizo.countdown

open class clsComun {
    companion object {
        public val  blnProgrammer : Boolean = false

        public  val     blnProgrammerAds : Boolean = true
        public  var     strShpUsedMinute : String = "UsedMinute"
    }
}
