/*
 * A TextView label whose String value is kept in the default shared preferences and in a Bundle
 * under the field's key. The constructor inflates the TextView layout and passes it to InputField.
 * Every persistence method skips its work when key is null or empty.
 */
package com.valvanix.android.lib.kore.ui.field

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.field.InputField
import com.valvanix.investmentcalc.R
import app.util.StringUtil

class LabelField : InputField<TextView, String?> {

  /**
   * The fully qualified class name, used as this field's tag.
   */
  companion object { val className = LabelField::class.java.name }
  override fun getTAG() = className

  @SuppressLint("InflateParams")
  constructor(ctx: Context, attrs: AttributeSet?)
  : super (
    ctx, attrs, 0,
    (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    .inflate(R.layout.field_inflate_widget_labelfield, null, false) as TextView
  )

  override var widgetValue: String?
  get() = fieldWidget?.text.toString()
  set(value) { fieldWidget?.text = value }

  override fun loadFromPreferences(ctx: Context) {
    if(StringUtil.isNullOrEmpty(key)) return
    val context = ctx.applicationContext ?: ctx
    // A missing preference loads as null, not as an empty string.
    value = PreferenceManager.getDefaultSharedPreferences(context)
      .getString(key, null)
  }

  override fun saveToPreferences(ctx: Context) {
    if(StringUtil.isNullOrEmpty(key)) return
    // A null value is written as "", so a later load returns "" rather than null.
    val v = when(value) {
      null -> ""
      else -> value ?: ""
    }
    val context = ctx.applicationContext ?: ctx
    PreferenceManager.getDefaultSharedPreferences(context)
      .edit().apply {
        this.putString(key,v)
      }.apply()
  }

  override fun readAttributes(attrs: AttributeSet?) {
    super.readAttributes(attrs)
    val a = context.obtainStyledAttributes(attrs, R.styleable.LabelField)

    var i = 0; val N = a.indexCount
    while (i < N) {
      val attr = a.getIndex(i)
      // the default text
      if(attr == R.styleable.LabelField_defaultValue) defaultValue = a.getString(attr)
      i++
    }
    a.recycle()
  }

  override fun saveState(bundle: Bundle) {
    if(StringUtil.isNullOrEmpty(key)) return
    // Unlike saveToPreferences, this keeps a null value as null. restoreState then reads null
    // back, because Bundle.getString also returns null for a missing key.
    bundle.putString(key, value)
  }


  override fun restoreState(bundle: Bundle) {
    if (StringUtil.isNullOrEmpty(key)) return
    value = bundle.getString(key)
  }

}
