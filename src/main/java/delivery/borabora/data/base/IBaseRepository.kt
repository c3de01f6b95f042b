/*
 * Marker type of the app's repositories (the key type of RepositoryScoped).
 */
package delivery.borabora.data.base

interface IBaseRepository
