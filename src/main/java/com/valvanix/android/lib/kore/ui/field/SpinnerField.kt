/*
 * A Spinner field whose Int value is the selected item position, kept in the default shared
 * preferences and in a Bundle under the field's key. Entries come from the android:entries
 * attribute or from the entries property, and each assignment builds a new ArrayAdapter. The value
 * -1 is the fallback when the preference or bundle has no entry. Unlike the checkbox and label
 * fields, these methods do not check whether key is empty.
 */
package com.valvanix.android.lib.kore.ui.field

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.preference.PreferenceManager
import app.field.InputField
import app.log.Logger2
import com.valvanix.investmentcalc.R
import app.log.LogLevel

class  SpinnerField : InputField<Spinner, Int?> {

  @SuppressLint("InflateParams")
  constructor(ctx: Context, attrs: AttributeSet?)
  : super (
    ctx, attrs, 0,
    (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    .inflate(R.layout.field_inflate_widget_spinnerfield, null, false) as Spinner
  )

  override fun getTAG() = "SpinnerField"

  override var widgetValue: Int?
  get() = fieldWidget?.selectedItemPosition
  set(value) {
    fieldWidget?.apply {
      // An empty adapter always gets position -1. Otherwise a null value selects position 0. For
      // example, with no entries and a value of 3, setSelection(-1) is called.
      setSelection(
        if(adapter != null && adapter.isEmpty) {
          -1
        } else {
          value ?: 0
        }
      )
    }
  }

  /**
   * The backing store for entries. It is updated even when fieldWidget is null, so the getter
   * still returns the last array that was set.
   */
  private var entriesImpl  : Array<String> = arrayOf()
  var    entries : Array<String>
    get() = entriesImpl
    // stores the array and rebuilds the spinner adapter
    set(v) {
      entriesImpl = v
      fieldWidget?.apply {
        // The adapter uses the platform's standard spinner item layout and dropdown layout.
        ArrayAdapter(this@SpinnerField.context, android.R.layout.simple_spinner_item, v).apply {
          setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
          adapter = this
        }
      }
    }

  override fun loadFromPreferences(ctx: Context) {
    val context = ctx.applicationContext ?: ctx
    // A key with no stored int loads as -1.
    value = PreferenceManager.getDefaultSharedPreferences(context)
      .getInt(key, -1)
    Log.d("SpinnerField", "loadFromPrefImpl, key: $key, value: $value")
  }

  override fun readAttributes(attrs: AttributeSet?) {
    super.readAttributes(attrs)
    val a = context.obtainStyledAttributes(attrs, R.styleable.SpinnerField)
    var i = 0
    val n = a.indexCount
    while (i < n) {
      val attr = a.getIndex(i)
      if(attr == R.styleable.SpinnerField_android_entries) {
        try {
          // Assigning entries here also replaces the spinner adapter. toString drops any styling
          // in the text array items.
          entries = a.getTextArray(attr)
            .map{ it.toString() }
            .toTypedArray()
        } catch (e:Exception) {
          // The warning is logged only when the view is not in edit mode.
          if(isInEditMode.not())
            Logger2.write(LogLevel.WARN,"SpinnerField","Exception during setting spinner adapter",e)
        }
      } else if(attr == R.styleable.SpinnerField_defaultValue) {
        // the default selected position
        defaultValue = a.getInt(attr, 0)
      }
      i++
    }
    a.recycle()
  }

  override fun saveToPreferences(ctx: Context) {
    Log.d("SpinnerField", "saveToPrefsImpl, key: $key, value: $value")
    // A null value leaves any previously stored preference unchanged.
    if(value == null) return
    val v = value!!
    val context = ctx.applicationContext ?: ctx
    PreferenceManager.getDefaultSharedPreferences(context)
      .edit().apply {
        putInt(key, v)
      }.apply()
  }

  override fun saveState(bundle: Bundle) {
    Log.d("SpinnerField", "saveToBundleImpl, key: $key, value: $value")
    // A null value is stored as -1. This matches the -1 default in restoreState, so a null value
    // and a missing key restore the same way.
    bundle.putInt(key, value ?: -1)
  }

  override fun restoreState(bundle: Bundle) {
    value = bundle.getInt(key, -1)
    Log.d("SpinnerField", "loadFromBundleImpl, key: $key, value: $value")
  }

}
