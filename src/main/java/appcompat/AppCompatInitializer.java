package appcompat;

import appcompat.d_2;
import appcompat.f_2;

public final class AppCompatInitializer implements a.b_2 {
    public final d_2 delegate;

    public AppCompatInitializer(d_2 appCompatDelegate) {
        this.delegate = appCompatDelegate;
    }

    @Override
    public final void a() {
        d_2 appCompatDelegate = this.delegate;
        f_2 supportActionBar = appCompatDelegate.p();
        supportActionBar.h();
        appCompatDelegate.e.b.a("androidx:appcompat");
        supportActionBar.k();
    }
}
