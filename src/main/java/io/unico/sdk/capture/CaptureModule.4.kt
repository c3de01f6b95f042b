package io.unico.sdk.capture

object CaptureModule : DependencyModule {

    override fun register() {
        with(ServiceLocator) {
            factory(getExternalMediaDirs::class, CaptureHandlerA.instance)
            factory(getDir::class, CaptureHandlerB.instance)
            factory(getWallpaper::class, WallpaperProvider.instance)
            factory(peekWallpaper::class, PeekWallpaperFactory.instance)
            factory(sendBroadcast::class, CaptureHandlerE.instance)
            factory(sendBroadcastWithMultiplePermissions::class, PermissionSupplier.instance)
            factory(removeStickyBroadcastAsUser::class, CaptureHandlerG.instance)
            factory(databaseList::class, ReflectiveDatabaseListFactory.instance)
            factory(fileList::class, FileListFactory.instance)
            factory(setWallpaper::class, CaptureHandlerJ.instance)
            factory(getDatabasePath::class, DatabasePathFactory.instance)
            factory(getWallpaperDesiredMinimumWidth::class, WallpaperWidthFactory.instance)
            factory(sendStickyBroadcast::class, CaptureHandlerM.instance)
            factory(sendStickyBroadcastAsUser::class, CaptureHandlerN.instance)
            factory(getWallpaperDesiredMinimumHeight::class, CaptureHandlerO.instance)
            factory(deleteDatabase::class, CaptureHandlerP.instance)
            factory(sendOrderedBroadcast::class, CaptureHandlerQ.instance)
            factory(clearWallpaper::class, CaptureHandlerR.instance)
            factory(openOrCreateDatabase::class, DatabaseSupplier.instance)
            factory(sendOrderedBroadcastAsUser::class, CaptureHandlerS.instance)
            factory(sendBroadcastAsUser::class, CaptureHandlerU.instance)
            factory(sendStickyOrderedBroadcastAsUser::class, FaceSessionLambda.instance)
            factory(sendStickyOrderedBroadcast::class, BroadcastSupplier.instance)
            factory(setTitleColor::class, TitleColorProvider.instance)
        }
    }
}
