package io.unico.internal

// Tag info of a capture's media. OzMediaTagData carries its DeviceData.PhoneInfo under "phone_info"; the tree reads no
// field of it, so it holds none.
class OzMediaTagInfo {
    class DeviceData {
        class PhoneInfo
    }
}
