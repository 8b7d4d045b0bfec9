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
import util.StringChecks

class CheckField : InputField<CheckBox, Boolean> {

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

  override fun getWidgetValue() = fieldWidget?.isChecked

  override fun setWidgetValue(value: Boolean?) {
    // A null value shows as unchecked.
    fieldWidget?.isChecked = value?.let { it } ?: false
  }

  override fun loadFromPrefImpl(ctx: Context) {
    if(StringChecks.isNullOrEmpty(key)) return
    val context = ctx.applicationContext ?: ctx
    // A key that was never saved reads as false, not as defaultValue.
    value = PreferenceManager.getDefaultSharedPreferences(context)
      .getBoolean(key, false)
  }

  override fun saveToPrefsImpl(ctx: Context) {
    if(StringChecks.isNullOrEmpty(key)) return
    // Null falls back to defaultValue, then false, so a concrete boolean is always stored.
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
    // Attribute 0 is read as the default checked state.
    var i = 0;val N = a.indexCount
    while (i < N) {
      val attr = a.getIndex(i)
      // index 1: array resource listing the ids of dependent views
      if(attr == 1) try {
        val resourceId = a.getResourceId(attr, 0)
        if(resourceId != 0) {
          val arr = context.resources.obtainTypedArray(resourceId)
          val n = arr.length()
          stateDependiencesIds = IntArray(n)
          // Entries that are not resources become 0.
          for (i1 in 0 until n) stateDependiencesIds!![i1] = arr.getResourceId(i1, 0)
          arr.recycle()
        }
      } catch(e: Exception) { e.printStackTrace() }
      else if(attr == 0) defaultValue = a.getBoolean(attr, false)
      i++
    }
    // After this, defaultValue is never null, so the save fallbacks below reach false only if it
    // is cleared later.
    if(defaultValue == null) defaultValue=false
    a.recycle()
  }

  override fun saveToBundleImpl(bundle: Bundle) {
    if(StringChecks.isNullOrEmpty(key)) return
    val v = if(value == null) {
      defaultValue
    } else {
      value
    }
    bundle.putBoolean(key, v ?: false)
  }

  override fun loadFromBundleImpl(bundle: Bundle) {
    if(StringChecks.isNullOrEmpty(key)) return
    // A missing key reads as false.
    value = bundle.getBoolean(key)
  }

}
