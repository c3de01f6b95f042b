/*
 * Adapts an InfoCheckSource to InfoCheck by passing each ApplicationInfoData straight to it and
 * returning its Outcome unchanged.
 */
package io.unico.sdk.capture

class ApplicationInfoChecker(private val checker: InfoCheckSource) : InfoCheck<ApplicationInfoData, Outcome<Boolean>> {

    private suspend fun checkInfo(info: ApplicationInfoData): Outcome<Boolean> = checker.check(info)


    override suspend fun check(value: ApplicationInfoData): Outcome<Boolean> {
        return checkInfo(value)
    }

}
