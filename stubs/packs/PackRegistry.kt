// Stands for Play Core's registry of asset packs (Google, not served), one for the whole graph.
package packs

class PackRegistry
