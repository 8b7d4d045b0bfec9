/*
 * A checkbox field whose Boolean value is kept in the default shared preferences and in a Bundle,
 * both under the field's key. The constructor inflates the CheckBox layout and passes it to
 * InputField, and widgetValue reads and writes its checked state. readAttributes fills the
 * dependent view ids and the default value. Each persistence method returns early when key is null
 * or empty.
 */
package com.valvanix.android.lib.kore.ui.field

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import androidx.preference.PreferenceManager
import app.field.InputField
import com.valvanix.investmentcalc.R
import app.util.StringUtil

class CheckField : InputField<CheckBox, Boolean?> {

  /**
   * Filled only from the dependentViews array resource in readAttributes. It stays null when that
   * attribute is absent or its resource id is 0.
   */
  var stateDependiencesIds : IntArray? = null
    private set

  override fun getTAG() = "CheckField"

  @SuppressLint("InflateParams")
  constructor(ctx:Context, attrs:AttributeSet?)
    : super(
      ctx, attrs, 0,
      (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
      .inflate(R.layout.field_inflate_widget_checkfield, null, false) as CheckBox
  )

  override var widgetValue: Boolean?
  get() = fieldWidget?.isChecked
  set(value) {
    // isChecked cannot hold null, so a null value becomes unchecked.
    fieldWidget?.isChecked = value ?: false
  }

  override fun loadFromPreferences(ctx: Context) {
    if(StringUtil.isNullOrEmpty(key)) return
    val context = ctx.applicationContext ?: ctx
    // A preference that was never written loads as false.
    value = PreferenceManager.getDefaultSharedPreferences(context)
      .getBoolean(key, false)
  }

  override fun saveToPreferences(ctx: Context) {
    if(StringUtil.isNullOrEmpty(key)) return
    // A null value falls back to defaultValue, and then to false if defaultValue is also null.
    val v = if(value == null) {
      defaultValue ?: false
    } else {
      value ?: false
    }
    val context = ctx.applicationContext ?: ctx
    PreferenceManager.getDefaultSharedPreferences(context)
      .edit().apply {
        putBoolean(key, v)
      }.apply()
  }

  override fun readAttributes(attrs: AttributeSet?) {
    super.readAttributes(attrs)
    val a = context.obtainStyledAttributes(attrs, R.styleable.CheckField)
    var i = 0;val N = a.indexCount
    while (i < N) {
      val attr = a.getIndex(i)
      // an array resource listing the ids of dependent views
      if(attr == R.styleable.CheckField_dependentViews) try {
        val resourceId = a.getResourceId(attr, 0)
        if(resourceId != 0) {
          val arr = context.resources.obtainTypedArray(resourceId)
          val n = arr.length()
          stateDependiencesIds = IntArray(n)
          // An array entry that is not a resource reference is stored as 0.
          for (i1 in 0 until n) stateDependiencesIds!![i1] = arr.getResourceId(i1, 0)
          arr.recycle()
        }
      } catch(e: Exception) { e.printStackTrace() }
      else if(attr == R.styleable.CheckField_defaultValue) defaultValue = a.getBoolean(attr, false)
      i++
    }
    // This runs after the loop, so defaultValue is false when the attribute was not given.
    if(defaultValue == null) defaultValue=false
    a.recycle()
  }

  override fun saveState(bundle: Bundle) {
    if(StringUtil.isNullOrEmpty(key)) return
    val v = if(value == null) {
      defaultValue
    } else {
      value
    }
    bundle.putBoolean(key, v ?: false)
  }

  override fun restoreState(bundle: Bundle) {
    if(StringUtil.isNullOrEmpty(key)) return
    // Bundle.getBoolean returns false when the key is missing.
    value = bundle.getBoolean(key)
  }

}
