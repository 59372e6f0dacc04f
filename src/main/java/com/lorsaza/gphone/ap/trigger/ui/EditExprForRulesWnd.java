/*
 * Edits whether a rule is decided by a custom boolean expression, and edits that expression, for
 * the rule whose id arrives in EXTRA_RULE_ID. onCreate loads the rule and builds the switch and a
 * multi-line expression field. It also builds a help text listing the allowed operators, constants
 * and one variable per condition. validateExpression tokenizes and checks the text, then evaluates
 * it. canFinishEditing uses that result to hold the user on screen through the home button and the
 * back callback while the switch is on and the text is invalid. onResumeFragments marks the rule
 * as being edited; onPause clears that mark, writes any changes back, saves the rule and posts an
 * event.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.collection.SimpleArrayMap;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.expreval.ExprEvaluator;
import com.lorsaza.gphone.ap.expreval.VarCatalog;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.creativewidgetworks.expressionparser.Parser;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.StringConcat;
import unnamed.AdActivityHost;
import unnamed.AdContainer;
import unnamed.ApplyClickListener;
import unnamed.Availability;
import unnamed.BusRegistry;
import unnamed.Condition;
import unnamed.ConfigHolder;
import unnamed.DefaultAdManager;
import unnamed.EditTextField;
import unnamed.EnableStateListener;
import unnamed.EvalResult;
import unnamed.ExitSection;
import unnamed.ExprToken;
import unnamed.ExprTextWatcher;
import unnamed.HostActivity;
import unnamed.LocalizedException;
import unnamed.LocaleManager2;
import unnamed.ProfileRule;
import unnamed.RuleManager;
import unnamed.TextFormats;
import unnamed.TokenType;
import unnamed.ValidationException;
import unnamed.ValueType;
import unnamed.WindowRefreshHelper;

public final class EditExprForRulesWnd
extends HostActivity
implements AdActivityHost.InterstitialListener {
	/**
	 * Key for the rule id; a missing or zero id makes onCreate finish at once.
	 */
	public static final String EXTRA_RULE_ID = StringConcat.concat(EditExprForRulesWnd.class.getName(), ".rid");
	/**
	 * Stays null when no rule was found, and callbacks check it first so a window that finished
	 * early does nothing.
	 */
	@Nullable public ProfileRule rule;
	@Nullable public ExitSection nameField;
	@Nullable public EditTextField expressionField;
	@Nullable public TextView statusText;
	@Nullable public Button actionButton;
	@Nullable public TextView helpText;
	@Nullable public OnBackPressedCallback backPressedCallback;

	@Override
	public final AdContainer CreateAdManager() {
		return new DefaultAdManager();
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_expression_for_rules);

		if (ShowTransparentNavigationBar(requireView(R.id.actCoordLayout), null)) {
			com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this,
				com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.bottomExtraSpace)),
				com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(R.id.nestedScrollView)));
		}

		SetSupportActionBar(R.id.toolbar);

		// Zero is the default for a missing extra and is treated as no rule.
		final var ruleId = getIntent().getLongExtra(EXTRA_RULE_ID, 0);
		if (ruleId == 0) {
			finish();
			return;
		}
		CoreApp.InstanceHolder.getInstance();
		rule = RuleManager.Holder.INSTANCE.getRuleById(ruleId);
		if (rule == null) {
			finish();
			return;
		}

		final var sectionContainer = (ViewGroup) requireView(R.id.sectionContainer);
		// The switch section decides whether the expression is used at all; EnableStateListener
		// reacts when it is toggled.
		nameField = new ExitSection(this, this, sectionContainer, true);
		nameField.setTitle(getString(R.string.exit_name));
		nameField.setSummary(getString(R.string.switch_on_means_enabled));
		nameField.setCheckedListener(new EnableStateListener(this));
		expressionField = new EditTextField(this, this, sectionContainer);
		expressionField.editText.setSingleLine(false);
		expressionField.editText.setMinLines(3);
		expressionField.editText.setMaxLines(5);
		expressionField.editText.setGravity(Gravity.TOP | Gravity.START);
		expressionField.setTitle(getString(R.string.expression));
		expressionField.setMaxLength(500);
		expressionField.editText.setMinLines(3);
		expressionField.editText.setMaxLines(500);
		expressionField.editText.addTextChangedListener(new ExprTextWatcher(this));
		statusText = (TextView) requireView(R.id.statusText);
		actionButton = (Button) requireView(R.id.actionButton);
		actionButton.setOnClickListener(new ApplyClickListener(this));
		helpText = (TextView) requireView(R.id.helpText);

		// operators, constants and one variable per condition
		final List<Condition> conditions = Collections.unmodifiableList(rule.conditions);
		// Example: with three conditions the third line ends in ": c1~c3", followed by one line
		// per condition pairing its variable name with its title.
		final var helpBuilder = new StringBuilder();
		helpBuilder.append(getString(2131886786));
		helpBuilder.append(": NOT == != OR AND\n");
		helpBuilder.append(getString(2131886486));
		helpBuilder.append(": TRUE FALSE\n\n");
		helpBuilder.append(getString(2131886609));
		helpBuilder.append(": c1~c");
		helpBuilder.append(conditions.size());
		int index = 0;
		for (final Condition condition : conditions) {
			helpBuilder.append('\n');
			helpBuilder.append(VarCatalog.cellName(index));
			helpBuilder.append(": ");
			helpBuilder.append(condition.getTitle());
			index++;
		}
		helpText.setText(helpBuilder.toString());

		final var enabled = rule.useExpression;
		nameField.setChecked(enabled);
		final String expression;
		// An empty stored expression is replaced by every condition variable joined with AND:
		// three conditions give cellName(0) AND cellName(1) AND cellName(2), and no conditions
		// give an empty text.
		if (TextUtils.isEmpty(rule.expression)) {
			// default: all conditions joined with AND
			final int size = rule.conditions.size();
			final var builder = new StringBuilder();
			for (int i = 0; i < size; i++) {
				if (i != 0) {
					builder.append(" AND ");
				}
				builder.append(VarCatalog.cellName(i));
			}
			expression = builder.toString();
		} else {
			expression = rule.expression;
		}
		expressionField.setText(expression);
		// Each expression control follows the switch, so a rule with the expression off shows
		// these controls disabled.
		expressionField.setViewEnabled(enabled);
		actionButton.setEnabled(enabled);
		statusText.setEnabled(enabled);
		helpText.setEnabled(enabled);
		updateBackCallback();

		// The callback counts as available while the rule exists and editing cannot finish.
		// Because the check passes true, the reason is also shown on the field.
		backPressedCallback = AddOnBackPressedCallback(
			new Availability() {
				@Override
				public final boolean isAvailable() {
					return EditExprForRulesWnd.this.rule != null && !canFinishEditing(true);
				}
			}
		);
	}

	@Override
	public final void onDestroy() {
		WindowRefreshHelper.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(@NotNull final MenuItem item) {
		if (rule == null) {
			return false;
		}
		// While the expression is invalid, the home press is consumed and the error is shown,
		// keeping the user here; otherwise the base class handles navigation.
		if (item.getItemId() == android.R.id.home && !canFinishEditing(true)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause() {
		if (rule != null) {
			// Cleared on each pause and set again in onResumeFragments, so it tracks whether this
			// screen is in front.
			rule.editing = false;
			final var enabled = nameField.checkBox.isChecked();
			final var expression = expressionField.getText().toString().trim();

			// The fields and the dirty flag change only when the switch or the trimmed text
			// differs. The save and the ConfigHolder post run on every pause, and the text is
			// stored even if it does not validate.
			if (
				rule.useExpression != enabled
				|| !TextFormats.nullSafeEquals(rule.expression, expression)
			) {
				rule.useExpression = enabled;
				rule.expression = expression;
				rule.dirty = true;
			}
			rule.save();
			BusRegistry.INSTANCE.post(new ConfigHolder(rule));
		}
		super.onPause();
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();
		if (rule == null) {
			return;
		}
		rule.editing = true;
		// Ad and refresh setup run on the first resume only, while the editing flag and the back
		// callback are refreshed on each one.
		if (1 == GetResumeFragmentsCalledCount()) {
			showAd("/Ad/EditExprForRules");
			WindowRefreshHelper.scheduleRefresh(this);
		}
		updateBackCallback();
	}

	@Override
	public final void setAdActive(final boolean active) {
		if (active) {
			WindowRefreshHelper.getInstance().register(this);
		}
	}

	@Override
	public final String getPagePath() {
		return "/EditExprForRules";
	}

	@Override
	public final void onAdDismissed() {
	}

	/**
	 * Returns true only when the trimmed text passes each check in turn: known variables, use of
	 * every variable, operators, constants, banned token kinds, then evaluation to a boolean. With
	 * updateForce the field error and the status text are updated; with false it only answers, as
	 * updateBackCallback needs. A LocalizedException raised on the way ends in false.
	 */
	public final boolean validateExpression(final boolean updateForce) {
		if (rule == null || expressionField == null || statusText == null) {
			return false;
		}
		try {
			final var expression = expressionField.getText().toString().trim();
			final var cellCount = rule.conditions.size();
			final Parser parser = new ExprEvaluator().parser;
			// Variables are left unresolved while tokenizing, so cell names come back as
			// identifier tokens.
			parser.resolveVariables = false;
			final List<ExprToken> tokens = parser.tokenize(expression);
			final Locale locale = LocaleManager2.getAppLocale();

			// Maps each allowed variable to whether the text uses it; all start as FALSE.
			final var variableMap = new SimpleArrayMap<String, Boolean>(cellCount);
			for (int i = 0; i < cellCount; ++i) {
				variableMap.put(VarCatalog.cellName(i), Boolean.FALSE);
			}
			final int tokenCount = tokens.size();
			for (int i = 0; i < tokenCount; ++i) {
				final var token = tokens.get(i);
				// put returns the earlier value, which is null only for a name that is not a cell
				// variable, so an unknown identifier fails. Repeated uses of a valid name return
				// TRUE and pass. Names are lower-cased with the app locale before the lookup.
				if (
					token != null
					&& TokenType.IDENTIFIER.equals(token.type)
					&& variableMap.put(token.text.toLowerCase(locale), Boolean.TRUE) == null
				) {
					throw new ValidationException(
						LocalizedException.format(
							"error.invalid_variable",
							token.text
						)
					);
				}
			}
			// Every condition must appear: with two conditions, a text using only the first fails
			// with error.missing_token naming the second.
			for (int i = 0, variableCount = variableMap.size(); i < variableCount; ++i) {
				if (variableMap.valueAt(i).equals(Boolean.FALSE)) {
					throw new ValidationException(
						LocalizedException.format(
							"error.missing_token",
							variableMap.keyAt(i)
						)
					);
				}
			}
			// Operators are compared in lower case, so "and" and "AND" are both accepted.
			final var operatorSet = new ArraySet<>(
				Arrays.asList(
					"==".toLowerCase(locale),
					"!=".toLowerCase(locale),
					"AND".toLowerCase(locale),
					"OR".toLowerCase(locale),
					"NOT".toLowerCase(locale)
				)
			);
			for (int i = 0, len = tokens.size(); i < len; ++i) {
				final ExprToken token = tokens.get(i);
				if (token != null && token.isOperator() && !operatorSet.contains(token.text.toLowerCase(locale))) {
					throw new ValidationException(
						LocalizedException.format(
							"error.invalid_operator",
							token.text
						)
					);
				}
			}
			final var constantSet = new ArraySet<>(
				Arrays.asList(
					"true".toLowerCase(locale),
					"false".toLowerCase(locale)
				)
			);
			for (int i = 0, len = tokens.size(); i < len; ++i) {
				final ExprToken token = tokens.get(i);
				if (token != null && TokenType.CONSTANT.equals(token.type) && !constantSet.contains(token.text.toLowerCase(locale))) {
					throw new ValidationException(
						LocalizedException.format(
							"error.invalid_constant",
							token.text
						)
					);
				}
			}
			// cannot be property, function, field etc
			for (int i = 0, len = tokens.size(); i < len; ++i) {
				final ExprToken token = tokens.get(i);
				if (token != null) {
					final var type = token.type;
					if (TokenType.EOS.equals(type) || TokenType.PROPERTY.equals(type) || TokenType.FIELD.equals(type) || TokenType.FUNCTION.equals(type)) {
						throw new ValidationException(
							LocalizedException.format(
								"error.invalid_token",
								token.text
							)
						);
					}
				}
			}
			// Wrapping the text as "(text)==TRUE" means a valid expression yields a boolean.
			// Parser errors come back as an OBJECT value holding an Exception rather than being
			// thrown, so they are unwrapped and rethrown here.
			EvalResult ev = parser.eval(
				"(" + expression + ")==TRUE"
			);
			Exception exception = (ev.type != ValueType.OBJECT || !(ev.objectValue instanceof Exception)) ? null : (Exception) ev.objectValue;
			if (exception != null) {
				if (exception instanceof LocalizedException) {
					throw (LocalizedException) exception;
				}
				throw new ValidationException(
					LocalizedException.format(
						"error",
						exception.toString()
					)
				);
			}
			// A text that evaluates without error but not to a boolean is rejected, with the
			// resulting type in the message.
			if (ev.type != ValueType.BOOLEAN) {
				throw new ValidationException(
					LocalizedException.format(
						"error.boolean_expected",
						ev.type
					)
				);
			}
			if (updateForce) {
				expressionField.inputLayout.setError(null);
				statusText.setText(android.R.string.ok);
			}
			return true;
		} catch (LocalizedException ex) {
			if (updateForce) {
				expressionField.inputLayout.setError(ex.getMessage());
				statusText.setText(R.string.expression_is_invalid);
			}
		}
		return false;
	}

	/**
	 * Back interception is on exactly while editing cannot finish. The check passes false, so a
	 * state refresh does not mark the field with errors.
	 */
	public final void updateBackCallback() {
		final var cb = backPressedCallback;
		if (cb != null && rule != null) {
			cb.setEnabled(!canFinishEditing(false));
		}
	}

	/**
	 * A rule with the switch off can always be left, whatever the text; otherwise leaving needs a
	 * valid expression.
	 */
	public final boolean canFinishEditing(final boolean updateForce) {
		if (nameField == null || !nameField.checkBox.isChecked()) {
			// not in use
			return true;
		}
		return validateExpression(updateForce);
	}
}
