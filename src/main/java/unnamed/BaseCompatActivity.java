package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * AppCompat base of the window chain (blBaseGgFrgWnd and its subclasses).
 */
public abstract class BaseCompatActivity extends AppCompatActivity {
}
