/*
 * A stateless singleton validator: it returns null for a valid value and the localized invalid-URL
 * message otherwise.
 */
package validation;

import android.content.Context;
import android.util.Patterns;

import com.valvanix.investmentcalc.R;

import app.field.FieldValidator;
import app.util.StringUtil;

/** Checks that the text of a URI-typed field is a web address; empty text is left to "required". */
public final class InputTypeValidator implements FieldValidator<String> {
    public static final InputTypeValidator INSTANCE = new InputTypeValidator();

    private InputTypeValidator() {}

    @Override
    public String validate(Context ctx, String value) {
        // matches() requires the whole text to be a URL, so a single space, which is not empty,
        // gets the error.
        if (StringUtil.isEmpty(value) || Patterns.WEB_URL.matcher(value).matches()) {
            return null;
        }
        return ctx.getString(R.string.validation_invalid_url);
    }
}
