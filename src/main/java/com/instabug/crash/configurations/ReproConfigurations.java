/*
 * The crash feature's repro-steps and repro-screenshots switches, as the repro capturing proxy reads them.
 */
package com.instabug.crash.configurations;

import com.instabug.library.visualusersteps.ReproConfigurationsProvider;

public interface ReproConfigurations extends ReproConfigurationsProvider {
}
