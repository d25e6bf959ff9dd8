package basic;

import javax.inject.Provider;

/**
 * Builds a new BasicViewModel on every get(); it needs nothing, so one provider serves all.
 */
public final class BasicViewModelProvider implements Provider<BasicViewModel> {
    @Override
    public BasicViewModel get() {
        return new BasicViewModel();
    }

    public static final class InstanceHolder {
        public static final BasicViewModelProvider INSTANCE = new BasicViewModelProvider();
    }
}
