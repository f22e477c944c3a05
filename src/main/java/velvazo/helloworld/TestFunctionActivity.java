/*
 * Shows the function with its expression and builds one labelled numeric field per parameter. On
 * Calculate, each entered value replaces the tokens with that parameter's name, and the result is
 * evaluated. Back only finishes. parameters and valueEdits are filled together in onCreate and
 * share indexes, which the click listener relies on.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tries a function before it is saved. AddFunctionActivity starts it with "function" (e.g. f(x,y))
 * and "functionExpression": one value field per parameter, and the expression is evaluated with those
 * values the way CryptoUtils.applyFunction evaluates a stored user function.
 */
public class TestFunctionActivity extends Activity
{
	public TextView functionView;
	public LinearLayout valuesLayout;
	public Button calculateButton;
	public Button backButton;
	public TextView resultView;

	String function;
	String expression;
	/** "f(x,y)" gives "x" and "y". */
	String parameters[];
	EditText valueEdits[];

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.test_function);
		functionView=(TextView)findViewById(R.id.test_function_textview);
		valuesLayout=(LinearLayout)findViewById(R.id.test_function_values_layout);
		calculateButton=(Button)findViewById(R.id.test_function_button_calculate);
		backButton=(Button)findViewById(R.id.test_function_button_back);
		resultView=(TextView)findViewById(R.id.test_function_result_textview);

		Intent intent=this.getIntent();
		// The raw field texts: without their spaces they are what AddFunctionActivity validated.
		function=intent.getStringExtra("function").replace(" ","");
		expression=intent.getStringExtra("functionExpression").replace(" ","");
		functionView.setText(function+" = "+expression);
		// Needs a "(" in the function text, or index 1 is out of range. Everything after the first
		// "(" is used, with every ")" removed.
		parameters=function.split("\\(")[1].replace(")","").split(",");
		valueEdits=new EditText[parameters.length];
		for(int i=0;i<parameters.length;i++)
		{
			LinearLayout row=new LinearLayout(this);
			TextView label=new TextView(this);
			label.setText(parameters[i]+" = ");
			valueEdits[i]=new EditText(this);
			// A number keyboard that also accepts a decimal point and a sign.
			valueEdits[i].setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
			row.addView(label);
			// Zero width with weight 1 lets the field take the rest of the row beside its label.
			row.addView(valueEdits[i],new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1));
			valuesLayout.addView(row);
		}
		calculateButton.setOnClickListener(new CalculateClickListener());
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TestFunctionActivity.this.finish();
			}
		});
	}

	class CalculateClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// The expression is tokenized again on each click, so the substitution works on this
			// click's list and expression itself stays unchanged.
			List<String> tokens=CryptoUtils.tokenize(expression);
			for(int i=0;i<parameters.length;i++)
			{
				String value=valueEdits[i].getText().toString().trim();
				// An empty field fails the same check as a non-number.
				if(!CryptoUtils.isNumeric(value))
				{
					// Stops at the first bad field: an empty y shows "y-" followed by the error
					// text, and nothing is evaluated.
					resultView.setText(parameters[i]+"-"+getResources().getString(R.string.value_input_error));
					return;
				}
				for(int j=0;j<tokens.size();j++)
				{
					// Only tokens equal to the whole name are replaced; a parameter the expression
					// never uses is still checked.
					if(tokens.get(j).equals(parameters[i]))
					{
						// The value goes in as Double prints it: "5" becomes "5.0" and ".5"
						// becomes "0.5".
						tokens.set(j,Double.valueOf(value).toString());
					}
				}
			}
			try
			{
				double result=Double.valueOf(CryptoUtils.evaluateTokens(TestFunctionActivity.this,tokens,true));
				resultView.setText("= "+CryptoUtils.formatResult(TestFunctionActivity.this,result));
			}
			catch(Exception e)
			{
				// Any exception, from evaluation or from parsing its result, ends in the syntax
				// error text.
				resultView.setText(getResources().getString(R.string.syntax_error));
			}
		}
	}
}
