/*
 * Declares an empty class with no constructor parameters, fields or methods.
 */
package com.lansanex.yiboapp.entify

class AddBankTypeInfoBeanExternalSyntheticBackport0()
