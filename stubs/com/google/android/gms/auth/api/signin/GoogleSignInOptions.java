// Stand-in for Google Sign-In's options (play-services-auth): keeps what the caller asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Options only record what the caller asks for, and only the scopes and the account name can be
 * read back.
 */
public class GoogleSignInOptions {
    /**
     * The default here requests nothing, unlike Play services, whose DEFAULT_SIGN_IN asks for the
     * user's id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new LinkedHashSet<>(), null, false, false, false);

    private final Set<Scope> scopes;
    private final String accountName;
    private final boolean email;
    private final boolean profile;
    private final boolean id;

    private GoogleSignInOptions(Set<Scope> scopes, String accountName, boolean email, boolean profile, boolean id) {
        this.scopes = scopes;
        this.accountName = accountName;
        this.email = email;
        this.profile = profile;
        this.id = id;
    }

    public Set<Scope> getScopes() {
        return Collections.unmodifiableSet(scopes);
    }

    public String getAccountName() {
        return accountName;
    }

    public static final class Builder {
        private final Set<Scope> scopes;
        private String accountName;
        private boolean email;
        private boolean profile;
        private boolean id;

        public Builder(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<>(options.scopes);
            accountName = options.accountName;
            email = options.email;
            profile = options.profile;
            id = options.id;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            Collections.addAll(scopes, more);
            return this;
        }

        public Builder setAccountName(String name) {
            accountName = name;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, accountName, email, profile, id);
        }
    }
}
