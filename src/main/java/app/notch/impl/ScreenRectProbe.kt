package app.notch.impl

// The notch implementation for one of the brands SafeInsetHelper picks by name; it keeps NotchImpl's checks
class ScreenRectProbe : NotchImpl()
