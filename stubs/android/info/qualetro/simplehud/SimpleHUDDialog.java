// Stand-in for SimpleHUD's dialog: a small floating box with an icon and a message, on the pinned resources
// in info.qualetro.simplehud.R (layout simplehud, style SimpleHUD).
package info.qualetro.simplehud;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class SimpleHUDDialog extends Dialog {

	private final ImageView image;
	private final TextView message;

	public SimpleHUDDialog(Context context) {
		super(context, R.style.SimpleHUD);
		setContentView(R.layout.simplehud);
		image = (ImageView) findViewById(R.id.simplehud_image);
		message = (TextView) findViewById(R.id.simplehud_message);
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	/** Shows the icon; the loading spinner turns with anim progressbar. */
	public void setImage(int drawableId, boolean spin) {
		image.clearAnimation();
		image.setImageResource(drawableId);
		if (spin) {
			image.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.progressbar));
		}
	}
}
